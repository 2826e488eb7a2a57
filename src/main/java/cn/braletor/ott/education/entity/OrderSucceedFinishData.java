/*
 * Immutable flag object: the finish value is set once in the constructor and only read afterwards.
 */
package cn.braletor.ott.education.entity;

public class OrderSucceedFinishData {
    private boolean finish;

    public OrderSucceedFinishData(boolean finish) {
        this.finish = finish;
    }

    public boolean isFinish() {
        return finish;
    }
}
