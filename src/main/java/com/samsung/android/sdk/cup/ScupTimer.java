/*
 * Keeps a local copy of a timer or stopwatch widget that is drawn on the remote side. The setters
 * cache the style, text color, set time, button enablement, button images and listener, and they
 * send a packed command through the dialog's communicator when the value changes or a resend is
 * forced. onCommand decodes incoming messages (listener callbacks, timer state and sync data),
 * updates the cached current time and state, and calls the listener. onRecovery replays every
 * cached setting with force on and then sends the current time and state. Cached fields are
 * updated even when getCommunicator returns null and nothing is sent.
 */
package com.samsung.android.sdk.cup;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import java.nio.ByteBuffer;

public class ScupTimer extends ScupWidgetBase {

    private static final String TAG = ScupTimer.class.getSimpleName();
    
    public static interface TimeListener {
        /**
         * The timer is expired.
         * @param timer
         */
        void onTimeExpired(ScupTimer timer);
        /**
         * Called when the remote side reports a new time for the timer.
         * @param timer
         * @param minute
         * @param second
         */
        void onTimeChange(ScupTimer timer, int minute, int second);
    }

    /**
     * Passed to the base constructor, written into every outgoing packCommand, and compared with
     * the incoming classId in onCommand.
     */
    private static int CLASS_ID = 20;

    public static final int BUTTON_STATE_NORMAL = 0;
    public static final int BUTTON_STATE_PUSH = 1;
    public static final int BUTTON_STATE_MAX = 2;
    
    public static final int BUTTON_TYPE_START = 0;
    public static final int BUTTON_TYPE_RESET = 1;
    public static final int BUTTON_TYPE_MAX = 2;
    
    public static final int STYLE_TIMER = 1;
    public static final int STYLE_STOP_WATCH = 2;
    
    /**
     * Command ids written by packCommand; each outgoing operation below uses exactly one of them.
     */
    private static final byte FUNC_SET_LISTENER = 22;
    
    private static final byte FUNC_START_TIMER = 19;
    private static final byte FUNC_STOP_TIMER = 20;
    private static final byte FUNC_RESET_TIMER = 21;
    private static final byte FUNC_SET_STYLE = 16;
    private static final byte FUNC_SET_TIME = 17;
    private static final byte FUNC_SET_TEXT_COLOR = 18;
    private static final byte FUNC_SET_BUTTON_BACKGROUND = 25;
    private static final byte FUNC_SET_BUTTON_ENABLE = 24;
    
    private static final byte FUNC_RECOVERY_TIMER = 23;

    /**
     * Compared with cmdId in onCommand.
     */
    private static final byte RECV_LISTENER = 2;

    /**
     * Listener type bytes read from inside a RECV_LISTENER payload, not from cmdId, so the value 2
     * here does not clash with RECV_LISTENER.
     */
    private static final byte RECV_TIME_EXPIRED_LISTENER = 1;
    private static final byte RECV_TIME_CHANGE_LISTENER = 2;

    private static final byte RECV_TIMER_STATE = 3;
    private static final byte RECV_SYNC_DATA = 4;
    
    /**
     * State values set locally by start, stop and reset, overwritten by RECV_TIMER_STATE and
     * RECV_TIME_EXPIRED_LISTENER, and sent back by recovery.
     */
    private static final int TIMER_STATE_NONE = 0;
    private static final int TIMER_STATE_START = 1;
    private static final int TIMER_STATE_PAUSE = 2;
    private static final int TIMER_STATE_EXPIRED = 3;
    /**
     * Indexed as [button type][button state], so 2 by 2 to match BUTTON_TYPE_MAX and
     * BUTTON_STATE_MAX. The ids detect changes in setButtonImage, and the bitmaps are kept so
     * onRecovery can resend them.
     */
    private final long[][] mButtonBgId = new long[2][2];
    private final Bitmap[][] mButtonBg = new Bitmap[2][2];
    private TimeListener mTimerListener;
    private boolean mButtonEnable;
    private int mStyle = STYLE_TIMER;
    private int mTextColor = Color.WHITE;
    /**
     * mMinute and mSecond hold the configured time. mCurrentMin and mCurrentSec hold the live
     * time, either reported by the remote side or reset locally.
     */
    private int mMinute = 0;
    private int mSecond = 0;
    private int mCurrentMin = 0;
    private int mCurrentSec = 0;
    private int mState = TIMER_STATE_NONE;

    public ScupTimer(ScupDialog parentDialog, int style) {
        super(parentDialog, CLASS_ID);
        if (style != STYLE_TIMER && style != STYLE_STOP_WATCH) {
            // The base constructor has already run, so the base part is destroyed before the
            // exception leaves the constructor.
            super.destroy();
            throw new IllegalArgumentException(" The timer style is invalid.");
        }
        // mStyle already defaults to STYLE_TIMER, so STYLE_TIMER sends nothing here; only
        // STYLE_STOP_WATCH produces a FUNC_SET_STYLE command.
        setStyle(style);
        
        // Assigned directly without sending, so the enabled default reaches the remote side only
        // after a change or a recovery.
        this.mButtonEnable = true;
        for (int type = 0 ; type < BUTTON_TYPE_MAX; type++) {
            for (int state = 0; state < BUTTON_STATE_MAX; state++) {
                mButtonBgId[type][state] = 0;
                mButtonBg[type][state] = null;
            }
        }
    }

    /**
     * Sends the live time and state in one command. The boolean is true for every parameter except
     * the last. onRecovery calls this after all settings have been replayed.
     */
    private void recovery() {
        ScupCommunicator communicator = getCommunicator();
        if (communicator != null) {
            communicator.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_RECOVERY_TIMER);
            communicator.packIntParam(mCurrentMin, true);
            communicator.packIntParam(mCurrentSec, true);
            communicator.packIntParam(mState, false);
            communicator.send();
        }
    }

    /**
     * Sets whether the timer buttons are enabled.
     * The command is sent when the value changes or isForceCmd is set.
     */
    private void setButtonEnabled(boolean buttonEnable, boolean isForceCmd) {
        // Skips the command when the value is unchanged, unless a resend is forced.
        if (mButtonEnable != buttonEnable || isForceCmd) {
            mButtonEnable = buttonEnable;
            ScupCommunicator communicator = getCommunicator();
            if (communicator != null) {
                // Sent as a single byte: 1 for enabled, 0 for disabled.
                int value = buttonEnable ? 1 : 0;
                communicator.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_BUTTON_ENABLE);
                communicator.packByteParam((byte) value, false);
                communicator.send();
            }
        }
    }

    /**
     * Sets the images of the Start or Reset button, based on the specified button type.
     * @param type should be ScupTimer#BUTTON_TYPE_START or ScupTimer#BUTTON_TYPE_RESET.
     * @param imgArray number 0: normal state button image, number 1:  pushed state button image.
     */
    private void setButtonImage(int type, Bitmap[] imgArray, boolean isForceCmd) {
        if (type < 0 || type >= BUTTON_TYPE_MAX) {
            throw new IllegalArgumentException("type is invalid");
        } else if (imgArray == null || imgArray.length != 2) {
            throw new IllegalArgumentException("Array size of images must be 2");
        }

        // The new ids are compared with the cached ids one state at a time, and any mismatch marks
        // the pair as changed.
        boolean isEquals = true;
        int[] newIds = new int[BUTTON_STATE_MAX];
        for (int state = 0; state < imgArray.length; state++) {
            // getBitmapId returns a long, which is stored as int because packBitmapArrayParam
            // takes an int array.
            newIds[state] = (int) getBitmapId(imgArray[state]);
            if (mButtonBgId[type][state] != newIds[state]) {
                isEquals = false;
            }
        }

        // Both states are cached and both images are sent together, even when only one of them
        // changed.
        if (!isEquals || isForceCmd) {
            for (int state = 0; state < imgArray.length; state++) {
                mButtonBgId[type][state] = newIds[state];
                mButtonBg[type][state] = imgArray[state];
            }
            ScupCommunicator communicator = getCommunicator();
            if (communicator != null) {
                communicator.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_BUTTON_BACKGROUND);
                communicator.packIntParam(type, false);
                communicator.packBitmapArrayParam(newIds, imgArray, false);
                communicator.send();
            }
        }
    }
    
    private void setStyle(int style) {
        setStyle(style, false);
    }
    
    private void setStyle(int style, boolean isForceCmd) {
        // The style is checked before the force flag, so an invalid style throws even during a
        // forced resend.
        if (style != ScupTimer.STYLE_TIMER && style != ScupTimer.STYLE_STOP_WATCH) {
            throw new IllegalArgumentException("Style is invalid");
        } else if (isForceCmd || this.mStyle != style) {
            this.mStyle = style;
            ScupCommunicator communicator = getCommunicator();
            if (communicator != null) {
                communicator.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_STYLE);
                communicator.packIntParam(style, false);
                communicator.send();
            }
        }
    }
    
    private void setTextColor(int color, boolean isForceCmd) {
        if (mTextColor != color || isForceCmd) {
            mTextColor = color;
            ScupCommunicator communicator = getCommunicator();
            if (communicator != null) {
                communicator.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_TEXT_COLOR);
                communicator.packIntParam(color, false);
                communicator.send();
            }
        }
    }
    
    private void setTime(int minute, int second, boolean isForceCmd) {
        // Negative values throw. No upper limit is checked, so for example 90 seconds is accepted
        // as given.
        if (minute < 0 || second < 0) {
            throw new IllegalArgumentException("Minute or second parameter is less than zero.");
        } else if (mMinute != minute || mSecond != second || isForceCmd) {
            mMinute = minute;
            mSecond = second;
            ScupCommunicator communicator = getCommunicator();
            if (communicator != null) {
                communicator.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_TIME);
                // Minute is packed with true and second, the last parameter, with false, matching
                // the pattern of the other multi-parameter commands.
                communicator.packIntParam(minute, true);
                communicator.packIntParam(second, false);
                communicator.send();
            }
        }
    }
    
    @Override
    public void destroy() {
        // Only the bitmap references are dropped; mButtonBgId keeps its ids.
        for (int type = 0 ; type < BUTTON_TYPE_MAX; type++) {
            for (int state = 0; state < BUTTON_STATE_MAX; state++) {
                mButtonBg[type][state] = null;
            }
        }
        super.destroy();
    }

    @Override
    int getClassId() {
        return CLASS_ID;
    }

    public int getTextColor() {
        return this.mTextColor;
    }

    /**
     * Returns whether the timer buttons are enabled.
     */
    public boolean isButtonEnabled() {
        return this.mButtonEnable;
    }

    @Override
    int onCommand(int instanceId, int classId, int cmdId, ByteBuffer buffer, int offset) {
        // On a class or instance mismatch the offset is returned unchanged and nothing is
        // consumed.
        if (classId != CLASS_ID) {
            Log.e(TAG, "Dispatch failed. classId = " + CLASS_ID + ", dispatch classId = " + classId);
            return offset;
        }

        if (instanceId != getId()) {
            Log.e(TAG, "Dispatch failed. instanceId = " + getId() + ", dispatch classId = " + instanceId);
            return offset;
        }
        
        // Parameter data type tags: 3 = int, 1 = byte.
        switch (cmdId) {
            // Payload: a type tag (1 byte) and the listener hashcode (4 bytes), then a tag and the
            // listener type byte; a time change adds a tag and minute, then a tag and second. A
            // full time change consumes 1+4+1+1+1+4+1+4 = 17 bytes. On a wrong tag only the tag
            // byte is skipped and parsing stops.
            case RECV_LISTENER:{
                // With no listener set, nothing is consumed, so the returned offset equals the
                // incoming one.
                if (mTimerListener == null) {
                    Log.e(TAG, "Invalid command. Time listener is not set.");
                    break;
                } else if (ScupCommunicator.unpackDataType(buffer, offset) != 3) {
                    Log.e(TAG, "Command interpreter error. "+ classId + ", " + cmdId);
                    offset += 1;
                    break;
                }
                offset += 1;
                
                int hashcode = ScupCommunicator.unpackIntParam(buffer, offset);
                offset += 4;
                
                if (ScupCommunicator.unpackDataType(buffer, offset) != 1) {
                    Log.e(TAG, "Command interpreter error. "+ classId + ", " + cmdId);
                    offset += 1;
                    break;
                }
                offset += 1;
                
                
                byte listenerType = ScupCommunicator.unpackByteParam(buffer, offset);
                offset += 1;

                // The hashcode must match the one setTimeListener sent, so messages aimed at a
                // replaced listener fall through to the log branch.
                if (mTimerListener.hashCode() == hashcode && listenerType == RECV_TIME_EXPIRED_LISTENER) {
                    // On expiry the live time goes back to the configured time for a timer (set
                    // 5:00 gives 5:00) or to 0:00 for a stopwatch.
                    if (mStyle == STYLE_TIMER) {
                        mCurrentMin = mMinute;
                        mCurrentSec = mSecond;
                    } else if(mStyle == STYLE_STOP_WATCH) {
                        mCurrentMin = 0;
                        mCurrentSec = 0;
                    }
                    mState = TIMER_STATE_EXPIRED;
                    mTimerListener.onTimeExpired(this);
                } else if (mTimerListener.hashCode() == hashcode && listenerType == RECV_TIME_CHANGE_LISTENER) {
                    // The minute and second tags are validated before any field changes, so a
                    // malformed message leaves the live time untouched and skips the callback.
                    if (ScupCommunicator.unpackDataType(buffer, offset) != 3) {
                        Log.e(TAG, "Command interpreter error. "+ classId + ", " + cmdId);
                        offset += 1;
                        break;
                    }
                    offset += 1;
                    
                    int minute = ScupCommunicator.unpackIntParam(buffer, offset);
                    offset += 4;
                    
                    if (ScupCommunicator.unpackDataType(buffer, offset) != 3) {
                        Log.e(TAG, "Command interpreter error. "+ classId + ", " + cmdId);
                        offset += 1;
                        break;
                    }
                    offset += 1;
                    
                    int second = ScupCommunicator.unpackIntParam(buffer, offset);
                    offset += 4;
                    mCurrentMin = minute;
                    mCurrentSec = second;
                    mTimerListener.onTimeChange(this, minute, second);
                    
                } else {
                    // A mismatched hashcode or an unknown listener type is only logged; any
                    // time-change bytes that follow are not consumed.
                    Log.i(TAG, "Timer - onTime listener : Id isn't equal. " + mTimerListener.hashCode() + "/" + hashcode);
                }
                break;
            }

            case RECV_TIMER_STATE: {
                if (ScupCommunicator.unpackDataType(buffer, offset) != 3) {
                    Log.e(TAG, "Command interpreter error. "+ classId + ", " + cmdId);
                    offset += 1;
                    break;
                }
                offset += 1;
                // The remote state replaces the local one as it arrives, without checking against
                // the known state values.
                mState = ScupCommunicator.unpackIntParam(buffer, offset);
                offset += 4;
                
                // A state of NONE resets the live time the same way reset() does.
                if (mState == TIMER_STATE_NONE) {
                    if (mStyle == STYLE_TIMER) {
                        mCurrentMin = mMinute;
                        mCurrentSec = mSecond;
                    } else if(mStyle == STYLE_STOP_WATCH) {
                        mCurrentMin = 0;
                        mCurrentSec = 0;
                    }
                }
                break;
            }

            case RECV_SYNC_DATA: {
                
                // Sync data updates the live time silently; unlike a time change, the listener is
                // not called.
                if (ScupCommunicator.unpackDataType(buffer, offset) != 3) {
                    Log.e(TAG, "Command interpreter error. "+ classId + ", " + cmdId);
                    offset += 1;
                    break;
                }
                offset += 1;
                mCurrentMin = ScupCommunicator.unpackIntParam(buffer, offset);
                offset += 4;
                if (ScupCommunicator.unpackDataType(buffer, offset) != 3) {
                    Log.e(TAG, "Command interpreter error. "+ classId + ", " + cmdId);
                    offset += 1;
                    break;
                }
                offset += 1;
                mCurrentSec = ScupCommunicator.unpackIntParam(buffer, offset);
                offset += 4;
                Log.d("sync.debug", "onSync " + mCurrentMin + " : " + mCurrentSec);
                break;
            }

        }
        // The offset now points just past the bytes this command consumed, so the caller can go on
        // from there.
        return offset;
    }

    @Override
    void onRecovery() {
        super.onRecovery();
        // Each replay passes force=true because the cached values equal the arguments, and without
        // force no command would be sent.
        setStyle(mStyle, true);
        setTextColor(mTextColor, true);
        setTime(mMinute, mSecond, true);
        setButtonEnabled(mButtonEnable, true);
        for (int type = 0 ; type < BUTTON_TYPE_MAX; type++) {
            // Each row of mButtonBg is passed as the image pair, so the length-2 check in
            // setButtonImage always passes here.
            setButtonImage(type, mButtonBg[type], true);
        }
        // setTimeListener sends unconditionally, which registers the listener hashcode again, or 0
        // when no listener is set.
        setTimeListener(mTimerListener);
        // Runs last, so the remote time and state are restored after style, time and buttons have
        // been set.
        recovery();
    }

    /**
     * Resets the timer.
     * The current time returns to the set time for a timer, or to zero for a stopwatch.
     */
    public void reset() {
        // The local state and live time are reset before the command is sent, so they change even
        // when no communicator is available.
        mState = TIMER_STATE_NONE;
        if (mStyle == STYLE_TIMER) {
            mCurrentMin = mMinute;
            mCurrentSec = mSecond;
        } else if(mStyle == STYLE_STOP_WATCH) {
            mCurrentMin = 0;
            mCurrentSec = 0;
        }
        ScupCommunicator communicator = getCommunicator();
        if (communicator != null) {
            communicator.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_RESET_TIMER);
            communicator.packVoidParam();
            communicator.send();
        }
    }
    
    /**
     * Sets whether the timer buttons are enabled.
     */
    public void setButtonEnabled(boolean buttonEnable) {
        setButtonEnabled(buttonEnable, false);
    }
    
    /**
     * Sets the images of the Start or Reset button, based on the specified button type.
     * @param type should be ScupTimer#BUTTON_TYPE_START or ScupTimer#BUTTON_TYPE_RESET.
     * @param imgResIds number 0: normal state button image, number 1: pushed state button image
     */
    public void setButtonImage(int type, int[] imgResIds) {
        // The length is checked here because the bitmaps are loaded before the private overload
        // runs its own checks.
        if (imgResIds == null || imgResIds.length != 2) {
            throw new IllegalArgumentException("Array size of imgResIds must be 2");
        }
        Bitmap[] imgArray = new Bitmap[imgResIds.length];
        for (int state = 0; state < imgResIds.length; state++) {
            imgArray[state] = getBitmap(imgResIds[state]);
        }
        // The type is validated only in the private overload, after the bitmaps have already been
        // loaded.
        setButtonImage(type, imgArray);
    }
    
    /**
     * Sets the images of the Start or Reset button, based on the specified button type.
     * @param type should be ScupTimer#BUTTON_TYPE_START or ScupTimer#BUTTON_TYPE_RESET.
     * @param imgArray number 0: normal state button image, number 1: pushed state button image
     */
    public void setButtonImage(int type, Bitmap[] imgArray) {
        setButtonImage(type, imgArray, false);
    }
    
    /**
     * Sets the text color of digit table.
     */
    public void setTextColor(int color) {
        setTextColor(color, false);
    }
    
    /**
     * Sets the time of Timer.
     */
    public void setTime(int minute, int second) {
        // The live time is realigned below even when this call sent nothing because the time was
        // unchanged.
        setTime(minute, second, false);
        // A timer shows the configured time, for example 2:30, while a stopwatch starts from 0:00.
        if (mStyle == STYLE_TIMER) {
            mCurrentMin = mMinute;
            mCurrentSec = mSecond;
        } else if(mStyle == STYLE_STOP_WATCH) {
            mCurrentMin = 0;
            mCurrentSec = 0;
        }
    }

    /**
     * Sets the listener of timer object. 
     * The null value is allowed.
     */
    public void setTimeListener(TimeListener listener) {
        mTimerListener = listener;

        ScupCommunicator communicator = getCommunicator();
        if (communicator != null) {
            communicator.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_SET_LISTENER);
            // The remote side identifies the listener by its hashCode, which onCommand later
            // compares; null is sent as 0.
            communicator.packIntParam(listener != null ? listener.hashCode() : 0, false);
            communicator.send();
        }
    }

    /**
     * Starts the timer, or pauses it if it is running.
     */
    public void start() {
        // Acts as a toggle: from NONE, PAUSE or EXPIRED the state becomes START, and a second call
        // moves it to PAUSE. The same FUNC_START_TIMER command is sent either way.
        if (mState == TIMER_STATE_START) {
            mState = TIMER_STATE_PAUSE;
        } else {
            mState = TIMER_STATE_START;
        }
        
        ScupCommunicator communicator = getCommunicator();
        if (communicator != null) {
            communicator.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_START_TIMER);
            communicator.packVoidParam();
            communicator.send();
        }   
    }
    
    /**
     * Stops a timer.
     */
    public void stop () {
        // Only a running timer moves to PAUSE; other states stay as they are, but the stop command
        // is still sent.
        if (mState == TIMER_STATE_START) {
            mState = TIMER_STATE_PAUSE;
        }
        
        ScupCommunicator communicator = getCommunicator();
        if (communicator != null) {
            communicator.packCommand(getDialogId(), getId(), CLASS_ID, FUNC_STOP_TIMER);
            communicator.packVoidParam();
            communicator.send();
        }
    }
}
