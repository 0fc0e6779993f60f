package net.prirenia.russiancities;

import android.app.Fragment;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Quiz round over up to CITIES_IN_QUIZ cities from the chosen districts. updateGuessRows,
 * updateDistricts and updateComplexity must run before resetQuiz, which reads guessRows,
 * sharedPreferences, districtsSet and complexity.
 */
public class QuizFragment extends Fragment implements IConst  {
    // SharedPreferences containing quiz settings
    private SharedPreferences sharedPreferences;
    // districts (official)
    private Set<String> districtsSet;

    // maximum number of cities displayed in the quiz round
    private int CITIES_IN_QUIZ = 10;

    // number of cities in the current quiz round
    private int CITIES_IN_QUIZ_THIS_ROUND = 10;

    // complexity level (the default level selects only cities marked as simple)
    private String complexity;
    // number of rows of answer Buttons currently displayed
    private int guessRows;

    // random number for generating quiz cities and correct answers
    private SecureRandom random;

    // handler used to delay the loading of the next city
    private Handler handler;

    private Animation shakeAnimation;

    // Views from fragment_quiz.xml
    // displays the current question number
    private TextView questionNumberTextView;
    private ImageView cityImageView; // displays a faded image of the current city
    private LinearLayout[] guessLinearLayout; // rows of answer Buttons
    private TextView answerTextView; // displays Correct! or Incorrect!
    private InterstitialAd mInterstitialAd;

// quiz states
    private int correctAnswers; // number of correct guesses
    private int totalGuesses; // number of guesses made total
    private ExternalDbOpenHelper dbOpenHelper; // helper for the quiz cities database
    private SQLiteDatabase database; // quiz cities database
    private List<String> allProperCitiesList; // all cities in the study groups
    private List<String> quizCitiesList; // cities in current quiz
    private String correctAnswer; // correct city for the current city

    BillingProcessor bp;


    @Override // called when the fragment's view is created
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view =
                inflater.inflate(R.layout.fragment_quiz, container, false);

        allProperCitiesList = new ArrayList<>();
        quizCitiesList = new ArrayList<>();
        random = new SecureRandom();
        handler = new Handler();

        shakeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.incorrect_shake);
        // The repeat count adds three plays after the first, so the shake runs four times.
        shakeAnimation.setRepeatCount(3);



        // получаем ссылки на элементы интерфейса викторины
        questionNumberTextView = view.findViewById(R.id.questionsNumberTextView);
        cityImageView = view.findViewById(R.id.cityImageView);
        // Exactly three rows exist, so guessRows must stay between 0 and 3.
        guessLinearLayout = new LinearLayout[3];
        guessLinearLayout[0] = view.findViewById(R.id.row1LinearLayout);
        guessLinearLayout[1] = view.findViewById(R.id.row2LinearLayout);
        guessLinearLayout[2] = view.findViewById(R.id.row3LinearLayout);
        answerTextView = view.findViewById(R.id.answerTextView);

        // назначаем обработчик каждой из кнопок для ответа
        for (LinearLayout row : guessLinearLayout) {
            // Every child of a row must be a Button, or the cast throws.
            for(int column = 0; column < row.getChildCount(); column++) {
                Button button = (Button) row.getChildAt(column);
                button.setOnClickListener(guessButtonListener);
            }
        }

        questionNumberTextView.setText(getResources().getString(R.string.first_question));

        dbOpenHelper = new ExternalDbOpenHelper(getActivity(), "russian_cities5.db");
        // The database stays open while the fragment lives and is closed in onDestroy.
        database = dbOpenHelper.openDataBase();

        return view;
    }

    // вызываем super.onDestroy(), а затем закрываем БД
    @Override
    public void onDestroy() {
        super.onDestroy(); // вызываем super.onDestroy()

        // Any exception from closing is dropped so destruction still completes.
        try {
            dbOpenHelper.close(); // закрываем соединение с БД
        } catch (Exception ex) {
            // nothing
        }
    }

    // обновляем guessRows на основе значения в SharedPreferences
    public void updateGuessRows(SharedPreferences sharedPreferences) {
        // получаем количество отображаемых вариантов ответа
        String choices = sharedPreferences.getString("pref_numberOfChoices", getString(R.string.default_number_of_choices));
        // Integer division maps 3, 6 and 9 choices to 1, 2 and 3 rows. A non-numeric value makes
        // parseInt throw, and more than 11 choices indexes past the three rows.
        guessRows = Integer.parseInt(choices) / 3;

        // убираем все имеющиеся строки с кнопками
        for (LinearLayout layout : guessLinearLayout) {
            // Hide every row first so rows from a larger earlier setting do not stay visible.
            layout.setVisibility(View.GONE);
        }

        // отображаем необходимое количество строк с кнопками
        for (int row = 0; row < guessRows; row++) {
            guessLinearLayout[row].setVisibility(View.VISIBLE);
        }
    }

    public void updateDistricts(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
        districtsSet = sharedPreferences.getStringSet("pref_federalDistricts", null);
        // No stored set yet, so all districts from resources are selected and saved synchronously.
        if (districtsSet == null) {
            districtsSet = new HashSet<>(Arrays.asList(getResources().getStringArray(R.array.federal_districts_id_list)));
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putStringSet("pref_federalDistricts", districtsSet);
            editor.commit(); // запись в SharedPreferences
        }
    }

    public void updateComplexity(SharedPreferences sp) {
        complexity = sp.getString("pref_complexityLevel", getString(R.string.default_complexity_level));
    }

    public void putBillingProcessor(BillingProcessor bp) {
        this.bp = bp;
    }

    /**
     * Rebuilds the candidate pool from the chosen districts, picks this round's cities in random
     * order, then shows the first.
     */
    public void resetQuiz() {
        allProperCitiesList.clear(); // очищаем прежний список городов для викторины
        // An empty selection is replaced by the single default district, saved, and reported to
        // the user.
        if (districtsSet == null || districtsSet.size() == 0) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            districtsSet = new HashSet<>();
            districtsSet.add(getResources().getString(R.string.default_federal_district_id));
            editor.putStringSet("pref_federalDistricts", districtsSet);
            editor.commit(); // запись в SharedPreferences
            Toast message = Toast.makeText(getActivity(), R.string.default_federal_district_message, Toast.LENGTH_LONG);
            message.show();
        }
        // список, включающий id всех выбранных ФО
        List<String> districtsIDList =new ArrayList<>(districtsSet);
        Cursor subjectCursor;
        List<String> subjectsIDList = new ArrayList<>();
        Cursor cityCursor;
        List<String> citySetNumbers = new ArrayList<>();
        for (String districtID : districtsIDList) {
            // Subject ids are gathered afresh for each district.
            subjectsIDList = new ArrayList<>();
            // получаем id всех субъектов заданного ФО из БД
            subjectCursor = database.query("Subject", new String[]{"s_id"}, "fd_id = ?", new String[]{districtID}, null, null, "s_id");
            // moveToFirst followed by isAfterLast handles an empty result without reading any row.
            subjectCursor.moveToFirst();
            if (!subjectCursor.isAfterLast()) { // если есть хотя бы одно совпадение в запросе
                do {
                    subjectsIDList.add(subjectCursor.getString(0));
                } while (subjectCursor.moveToNext()); // переходим к следующей строке
            }
            subjectCursor.close();
            // получаем список всех уникальных сигнов (номера сетов городов)
                for (String subjectID : subjectsIDList) {
                // Only the default complexity level restricts the query to cities with
                // c_complexity 1. Column 0 is c_id and column 1 is c_number.
                if (complexity.equals(getString(R.string.default_complexity_level))) {
                    // выбираются только номера сетов для упрощенного режима
                    cityCursor = database.query("City", new String[]{"c_id, c_number"}, "s_id = ? AND c_complexity = ?", new String[]{subjectID, "1"}, null, null, "c_id");
                } else {
                    cityCursor = database.query("City", new String[]{"c_id, c_number"}, "s_id = ?", new String[]{subjectID}, null, null, "c_id");
                }
                cityCursor.moveToFirst();
                if (!cityCursor.isAfterLast()) { // если есть хотя бы одно совпадение в запросе
                    do {
                        // Only the first city met with a given set number enters the pool. Later
                        // cities sharing its first two dot parts are skipped.
                        if (!alreadyContainsCity(citySetNumbers, cityCursor.getString(1))) {
                            allProperCitiesList.add(cityCursor.getString(0));
                            citySetNumbers.add(cityCursor.getString(1));
                        }
                    } while (cityCursor.moveToNext()); // переходим к следующей строке

                }
                cityCursor.close();
            }
        }
        correctAnswers = 0; // сбрасываем количество правильных ответов
        totalGuesses = 0;
        quizCitiesList.clear(); // очищаем предыдущий список опрашиваемых городов

        int cityCounter = 1;
        int numberOfCities = allProperCitiesList.size();
        // Round size is the smaller of the pool size and CITIES_IN_QUIZ. For example, a pool of 7
        // gives a round of 7.
        if (numberOfCities < CITIES_IN_QUIZ) {
            CITIES_IN_QUIZ_THIS_ROUND = numberOfCities;
        } else {
            CITIES_IN_QUIZ_THIS_ROUND = CITIES_IN_QUIZ;
        }
        // добавляем указанное количество сигнов городов в викторину
        while (cityCounter <= CITIES_IN_QUIZ_THIS_ROUND) {
            // Draws until enough distinct cities are picked. The pool must hold at least the round
            // size in distinct entries, or this loop never ends.
            int randomIndex = random.nextInt(numberOfCities);

            // получаем случайный город
            String city = allProperCitiesList.get(randomIndex);

            // если город еще не был выбран, добавляем его в список викторины
            if (!quizCitiesList.contains(city)) {
                quizCitiesList.add(city); // добавляем город в список
                ++cityCounter;
            }
        }

        loadNextCity(); // загружаем первый сигн
    }

    // выбираем следующий город для викторины
    private void loadNextCity() {
        // The list was filled in random order, so taking the head gives a random city.
        correctAnswer = quizCitiesList.remove(0); // удаляем и записываем город в корректный ответ
        answerTextView.setText(""); // очищаем answerTextView

        // The question number only advances on a correct answer. After 2 correct answers in a
        // round of 10, it shows question 3 of 10.
        questionNumberTextView.setText(getResources().getString(R.string.question, (correctAnswers + 1), CITIES_IN_QUIZ_THIS_ROUND));

        // доступ к папке assets
        AssetManager assets = getActivity().getAssets();

        // The covered image is tried first, then the plain one. If both are missing, the error is
        // logged and the previous image stays.
        try (InputStream stream = assets.open("covered/" + correctAnswer + ".png")) {
            // получаем значение drb, прочитав данные из файла
            Drawable drb = Drawable.createFromStream(stream, correctAnswer);
            cityImageView.setImageDrawable(drb);
        } catch (IOException exception) {
            try (InputStream stream = assets.open("cities/" + correctAnswer + ".png")) {
                // в случае отсутствия файла covered/*.png пытаемся получить изображение города
                Drawable drb = Drawable.createFromStream(stream, correctAnswer);
                cityImageView.setImageDrawable(drb);
            } catch (IOException exception2) {
                Log.e("RussianCitiesQuiz", "ОШИБКА ЗАГРУЗКИ c_id = " + correctAnswer, exception2);
            }
        }

        // After shuffling, the correct id is moved to the end. Buttons only take indexes below
        // size - 1, so it never appears as a distractor.
        Collections.shuffle(allProperCitiesList); // перемешиваем сигны

        // помещаем корректный ответ в конец перемешанного списка
        int correct = allProperCitiesList.indexOf(correctAnswer);
        allProperCitiesList.add(allProperCitiesList.remove(correct));

        // добавляем 3, 6 или 9 кнопок в зависимости от сложности опроса
        List<Button> buttons = new ArrayList<>();
        for (int row = 0; row < guessRows; row++) {
            for(int column = 0; column < guessLinearLayout[row].getChildCount(); column++) {
                Button newGuessButton = (Button) guessLinearLayout[row].getChildAt(column);
                // The index is row * 3 + column, which assumes three buttons per row. With a pool
                // of 5, indexes 0 to 3 fill buttons and the rest are hidden.
                if (allProperCitiesList.size()-1 > row * 3 + column) {
                    newGuessButton.setEnabled(true);
                    newGuessButton.setVisibility(View.VISIBLE);
                    // Restores the shape background, since a correct guess painted a solid colour
                    // onto that button.
                    newGuessButton.setBackground(getResources().getDrawable(R.drawable.answer_button_shape));
                    newGuessButton.setText(getCityName(allProperCitiesList.get(row * 3 + column)));
                    // The hint carries the city id that the click handler compares with
                    // correctAnswer.
                    newGuessButton.setHint(allProperCitiesList.get(row * 3 + column));
                    buttons.add(newGuessButton);
                } else {
                    newGuessButton.setEnabled(false);
                    newGuessButton.setText("");
                    newGuessButton.setVisibility(View.GONE);
                }
            }
        }

        // выбираем случайную кнопку для отображения корректного ответа
        int buttonIndex = random.nextInt(buttons.size());
        // One shown button is overwritten with the correct answer. This needs at least one shown
        // button, that is, a pool of two or more.
        buttons.get(buttonIndex).setText(getCityName(correctAnswer));
        buttons.get(buttonIndex).setHint(correctAnswer);

    }

    // загружаем следующий город с помощью handler
    private void loadNextSignWithDelay() {
        // The delay comes from Game. Exceptions thrown while loading the next city are caught and
        // logged.
        handler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            loadNextCity(); // загружаем следующий город
                        } catch (Exception ex) {
                            Log.e("RussianCitiesQuiz", "ОШИБКА ЗАГРУЗКИ ", ex);
                        }
                    }
                }, Game.getStopTimeBeforeLoadingNextQuestion(getActivity()) // задержка в milliseconds
        );
    }

    // блокируем кнопки ответа, когда угадан правильный ответ
    private void disableButtons() {
        // Only the rows currently in use are walked.
        for (int row = 0; row < guessRows; row++) {
            LinearLayout guessRow = guessLinearLayout[row];
            for (int i = 0; i < guessRow.getChildCount(); i++)
                guessRow.getChildAt(i).setEnabled(false);
        }
    }

    // метод возвращает название города по его id
    private String getCityName(String cityId) {
        // Returns an empty string when no row matches. With several matches, the last one wins.
        String cityName = "";
        Cursor c = database.query("City", new String[]{"c_name"}, "c_id = ?", new String[]{cityId}, null, null, null);
        c.moveToFirst();

        if (!c.isAfterLast()) { // если есть хотя бы одно совпадение в запросе
            do {
                cityName = c.getString(0).trim();
            } while (c.moveToNext()); // переходим к следующей строке
        }
        c.close();
        return cityName;
    }

    // проверяем, не содержит ли список уже сигн с одинаковым номером сета
    // убираем возможность повторения городов из соседних одноцветных сигнов
    private boolean alreadyContainsCity(List<String> list, String searchString) {
        boolean alreadyContains = false;
        // Compares the first two dot-separated parts, so "12.3.1" and "12.3.2" count as the same
        // set. A value without a dot makes index 1 throw.
        String[] searchStringArray = searchString.trim().split("\\.");
        for (String listItem:list) {
            String[] listItemArray = listItem.trim().split("\\.");
            if (searchStringArray[0].equals(listItemArray[0])
                    && searchStringArray[1].equals(listItemArray[1])) {
                alreadyContains = true;
                break;
            }
        }
        return alreadyContains;
    }

    // создаем и показываем interstitial ad если покупка не приобретена
    private void showInterstitialAd() {
        // bp must be set through putBillingProcessor first. No ad is requested once the product is
        // purchased.
        if (!bp.isPurchased(getString(R.string.product_id_off_ads))) {
            mInterstitialAd = new InterstitialAd(getActivity());
            mInterstitialAd.setAdUnitId(getString(R.string.mobile_ads_block1_id));
            // The ad is shown as soon as it finishes loading.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    mInterstitialAd.show();
                }
            });
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    // обработка нажатия на кнопку ответа
    private View.OnClickListener guessButtonListener = new View.OnClickListener() {
        public void onClick(View v) {
            Button guessButton = ((Button) v);
            // Counts every click, wrong ones included, and is reported in the results dialog.
            ++totalGuesses;
            // The hint holds the city id, not the visible name.
            String guess = guessButton.getHint().toString();
            if (guess.equals(correctAnswer)) { // если предположение правильное
                // All buttons are disabled so more clicks cannot be counted before the next city
                // loads.
                disableButtons(); // блокируем все кнопки ответов
                Game.playButtonSound(SoundType.RIGHT, getActivity());
                // получаем значение drb, прочитав данные из файла
                AssetManager assets = getActivity().getAssets();
                try (InputStream stream = assets.open("cities/" + correctAnswer + ".png")) {
                    Drawable drb = Drawable.createFromStream(stream, correctAnswer);
                    cityImageView.setImageDrawable(drb);
                } catch (IOException e) {
                    //TODO: дописать обработку исключений
                }
                ++correctAnswers; // увеличиваем количество правильных ответов
                answerTextView.setText(R.string.correct_answer); // выводим сообщение Correct!
                answerTextView.setTextColor(getResources().getColor(R.color.correct_answer));
                guessButton.setBackgroundColor(getResources().getColor(R.color.correct_answer));
            // если корректно отгаданы все города раунда
            if (correctAnswers == CITIES_IN_QUIZ_THIS_ROUND) {
                    // The round ends once correct answers reach the round size. Because one
                    // correct answer ends each question, that happens after the last city.
                    showInterstitialAd();

                    TestResultDialogFragment.newInstance(totalGuesses, CITIES_IN_QUIZ_THIS_ROUND).show(getChildFragmentManager(), "quiz results");
                } else {
                    loadNextSignWithDelay(); // начинаем загрузку следующего города с задержкой
                }
            } else { // ответ был неправильным
                // назначаем строке answerTextView текст "Incorrect!" красного цвета
                guessButton.setEnabled(false);
                // Only the wrong button is disabled, so that guess cannot be repeated while the
                // others stay open.
                Game.playButtonSound(SoundType.WRONG, getActivity());
                cityImageView.startAnimation(shakeAnimation);
                answerTextView.setText(R.string.incorrect_answer);
                answerTextView.setTextColor(getResources().getColor(R.color.incorrect_answer));
            }
        }
    };
}
