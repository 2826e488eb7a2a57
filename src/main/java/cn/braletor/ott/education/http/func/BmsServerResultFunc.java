/*
 * Unwraps a BmsBaseEntity. It returns the data when retCode equals ServerResultFunc.SUCCESS, and
 * otherwise throws a ServerException carrying the entity's code and message.
 */
package cn.braletor.ott.education.http.func;

import cn.braletor.ott.education.base.BmsBaseEntity;
import cn.braletor.ott.education.http.exception.ServerException;

import io.reactivex.functions.Function;

public class BmsServerResultFunc<T> implements Function<BmsBaseEntity<T>, T> {

    @Override
    public T apply(BmsBaseEntity<T> entity) {
        if (!ServerResultFunc.SUCCESS.equals(entity.getRetCode())) {
            throw new ServerException(entity.getRetCode(), entity.getRetMsg());
        }
        return entity.getData();
    }
}
