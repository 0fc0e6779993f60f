package net.prirenia.russiancities;

/**
 * Audio signal types
 */
enum SoundType {
    /**
     * Passed to Game.playButtonSound. RIGHT and WRONG mark answer outcomes.
     */
    CLICK,
    RIGHT,
    WRONG
}
