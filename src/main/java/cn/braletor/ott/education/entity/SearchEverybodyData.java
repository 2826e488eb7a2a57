/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package cn.braletor.ott.education.entity;

public class SearchEverybodyData {
}
