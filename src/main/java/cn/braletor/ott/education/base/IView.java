/*
 * Empty marker interface with no methods to implement.
 */
package cn.braletor.ott.education.base;

public interface IView {
}
