package net.prirenia.russiancities;

/**
 * Общий интерфейс экранов и фрагментов приложения; своих членов не объявляет.
 */
public interface IConst {
}
