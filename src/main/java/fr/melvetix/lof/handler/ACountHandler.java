package fr.melvetix.lof.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import fr.melvetix.lof.utils.IConstants;

/**
 * Counter shown on screen, changed by taps and, while a button is held, by the
 * IConstants.MSG_INC / MSG_DEC messages that the touch listeners send.
 */
public abstract class ACountHandler extends Handler {

    protected int mCounter;

    public ACountHandler() {
        super(Looper.getMainLooper());
    }

    public abstract void inc();

    public abstract void dec();

    public int findCounterValue() {
        return mCounter;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == IConstants.MSG_INC) {
            inc();
        } else if (msg.what == IConstants.MSG_DEC) {
            dec();
        }
    }
}
