/*
 * Presenter contract: a LifecycleObserver that must also be handed the LifecycleOwner whose
 * lifecycle it follows.
 */
package cn.braletor.ott.education.base;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public interface IPresenter extends LifecycleObserver {

    void setLifecycleOwner(LifecycleOwner lifecycleOwner);
}
