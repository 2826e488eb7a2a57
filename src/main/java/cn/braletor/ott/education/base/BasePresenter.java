/*
 * Holds the view and model for subclasses. bindLifecycle ties Rx subscriptions to the stored
 * owner, so setLifecycleOwner must be called before any chain uses it.
 */
package cn.braletor.ott.education.base;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.uber.autodispose.AutoDisposeConverter;

import cn.braletor.ott.education.utils.RxLifecycleUtils;

public class BasePresenter<V extends IView, M extends IModel> implements IPresenter {

    protected V mRootView;
    protected M mModel;
    private LifecycleOwner lifecycleOwner;

    public BasePresenter(V rootView, M model) {
        this.mRootView = rootView;
        this.mModel = model;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    protected <T> AutoDisposeConverter<T> bindLifecycle() {
        return RxLifecycleUtils.bindLifecycle(lifecycleOwner);
    }

    /**
     * Empty hook, invoked on ON_DESTROY only if the presenter is added as an observer of a
     * lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(LifecycleOwner owner) {
    }
}
