/*
 * Process-wide event bus. post pushes any object into one shared processor, and toFlowable hands
 * every subscriber that same stream.
 */
package cn.braletor.ott.education.http;

import io.reactivex.Flowable;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

public class RxBus {

    private static final RxBus INSTANCE = new RxBus();
    /**
     * Serialized, so post may be called from several threads at once. A publish processor keeps no
     * history, so a subscriber sees only the events posted after it subscribes.
     */
    private final FlowableProcessor<Object> bus = PublishProcessor.create().toSerialized();

    private RxBus() {
    }

    public static RxBus get() {
        return INSTANCE;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    /**
     * Typed as Object, so every subscriber receives every posted event and must filter by class
     * itself.
     */
    public Flowable<Object> toFlowable() {
        return bus;
    }
}
