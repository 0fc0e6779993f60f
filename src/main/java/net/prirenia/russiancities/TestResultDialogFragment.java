package net.prirenia.russiancities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Окошко с результатами теста (выходит в конце)
 */
public class TestResultDialogFragment extends DialogFragment {
    public static TestResultDialogFragment newInstance(int totalGuesses, int citiesQuantityInTestRound) {
        TestResultDialogFragment testResultDialogFragment = new TestResultDialogFragment();

        // Передаем бандл с необходимыми данными
        Bundle bundleArgs = new Bundle();
        bundleArgs.putInt("totalGuesses", totalGuesses);
        bundleArgs.putInt("CITIES_IN_QUIZ_THIS_ROUND", citiesQuantityInTestRound);
        testResultDialogFragment.setArguments(bundleArgs);

        return testResultDialogFragment;
    }

    // Создаем диалоговое окно с результатами теста
    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Together with setCanceledOnTouchOutside below, this stops both Back and taps outside
        // from closing the dialog, so only the buttons can dismiss it.
        builder.setCancelable(false);

        // Устанавливаем и отображаем результаты
        builder.setMessage(getResources().getString(R.string.results,
                getArguments().getInt("totalGuesses"),
                (100 * getArguments().getInt("CITIES_IN_QUIZ_THIS_ROUND")) / (double) getArguments().getInt("totalGuesses")));

        // Создаем кнопку "Сбросить квиз и сыграть ещё раз"
        builder.setPositiveButton(R.string.play_again,
                new DialogInterface.OnClickListener() {
                    // The cast works only if this dialog was shown from a QuizFragment's child
                    // fragment manager. Otherwise getParentFragment is not a QuizFragment.
                    public void onClick(DialogInterface dialog, int id) {
                        Game.playButtonSound(SoundType.CLICK, getActivity());//+tap
                        ((QuizFragment) getParentFragment()).resetQuiz(); // сбрасываем квиз
                    }
                }
        );

        // Создаем кнопку "Вернуться обратно"
        builder.setNeutralButton(R.string.go_back_to_menu,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Game.playButtonSound(SoundType.CLICK, getActivity());//+tap
                        getActivity().finish();//выходим из игры
                    }
                }
        );

        AlertDialog alert = builder.create();//создаем готовый диалог на основе настроек выше
        alert.setCanceledOnTouchOutside(false);//при тапе за пределами диалога - не позволяет закрыть его

        // The buttons exist only once the dialog is shown, so they are styled here rather than
        // right after create().
        alert.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                AlertDialog dialog = (AlertDialog) dialogInterface;
                // The system click is turned off because each handler plays its own sound through
                // Game.playButtonSound, and leaving it on would give two clicks.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setSoundEffectsEnabled(false);
                dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setSoundEffectsEnabled(false);

                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.correct_answer));
                dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(getResources().getColor(R.color.black));
            }
        });

        return alert;//возвращаем диалог
    }
}
