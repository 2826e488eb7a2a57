/*
 * Four constants naming player choices; their declared order fixes their ordinals as 0 to 3.
 */
package cn.braletor.ott.education.entity;

public enum PlayerTypeEnum {
    EXO, IJK_SOFT, IJK_HARD, SYSTEM
}
