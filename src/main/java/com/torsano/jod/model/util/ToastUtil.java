/*
 * Shows short or long toasts, from a string or a string resource id, through one Toast kept in a
 * static field. Whichever of the four methods runs first creates it. Every later call only resets
 * the duration and text before show(), so a new message replaces the text of that one Toast
 * instead of building another.
 */
package com.torsano.jod.model.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static Toast myToast=null;

    public static void showShortToast(Context context,String msg){
        if(myToast==null){
            // Built with the first caller's application context and then kept in the static field.
            myToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        }
        // The duration is set on every call because the shared Toast may have been created by a
        // long variant, and the other way round.
        myToast.setDuration(Toast.LENGTH_SHORT);
        myToast.setText(msg);
        myToast.show();
    }

    public static void showLongToast(Context context,String msg){
        if(myToast==null){
            myToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_LONG);
        }
        myToast.setDuration(Toast.LENGTH_LONG);
        myToast.setText(msg);
        myToast.show();
    }
    public static void showShortToast(Context context,int msg_id){
        if(myToast==null){
            myToast = Toast.makeText(context.getApplicationContext(), msg_id, Toast.LENGTH_SHORT);
        }
        myToast.setDuration(Toast.LENGTH_SHORT);
        myToast.setText(msg_id);
        myToast.show();
    }

    public static void showLongToast(Context context,int msg_id){
        if(myToast==null){
            myToast = Toast.makeText(context.getApplicationContext(), msg_id, Toast.LENGTH_LONG);
        }
        myToast.setDuration(Toast.LENGTH_LONG);
        myToast.setText(msg_id);
        myToast.show();
    }

}
