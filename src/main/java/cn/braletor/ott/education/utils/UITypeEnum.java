/*
 * Lists two UI type values, BIG and SMALL.
 */
package cn.braletor.ott.education.utils;

public enum UITypeEnum {
    BIG, SMALL
}
