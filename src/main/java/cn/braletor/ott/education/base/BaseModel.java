/*
 * Empty IModel implementation for models to extend; it holds no state.
 */
package cn.braletor.ott.education.base;

public class BaseModel implements IModel {
}
