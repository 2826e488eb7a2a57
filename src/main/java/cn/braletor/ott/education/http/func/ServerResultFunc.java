/*
 * Unwraps a BaseEntity: it returns the data on success and throws a ServerException carrying the
 * entity's code and message otherwise.
 */
package cn.braletor.ott.education.http.func;

import cn.braletor.ott.education.base.BaseEntity;
import cn.braletor.ott.education.http.exception.ServerException;

import io.reactivex.functions.Function;

public class ServerResultFunc<T> implements Function<BaseEntity<T>, T> {

    public static final String SUCCESS = "00000000";

    @Override
    public T apply(BaseEntity<T> entity) {
        // equals is called on the constant, so a null retCode fails the check instead of throwing.
        // For example, "00000000" returns the data and any other code throws.
        if (!SUCCESS.equals(entity.getRetCode())) {
            throw new ServerException(entity.getRetCode(), entity.getRetMsg());
        }
        return entity.getData();
    }
}
