/*
 * Asks for ad consent once and hands the stored answer to every waiting ad loader. Callers
 * register a completion under a tag with updateConsent. While no answer is stored, a dialog is
 * shown, and its buttons store the status, run the optional hooks and then run all kept
 * completions. Everything reads the activity through Config, so MainActivity.onCreate must run
 * first.
 */
package com.bratetro.utility;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Consent status: 0 personalized, 1 non-personalized, 2 unknown. The answer is kept in the
 * "myPref" SharedPreferences, beside the user id that AdapterMediation stores there.
 */
public class ConsentHandler {
    /**
     * Replaceable singleton; the tests assign a new one to drop the dialog and any kept
     * completions.
     */
    public static ConsentHandler shared = new ConsentHandler();

    public Runnable onShown = null;
    public Runnable onClosed = null;
    public Runnable onAccepted = null;
    public Runnable onRevoked = null;

    /**
     * Keyed by tag, so re-adding a tag replaces its completion but keeps the tag's first position
     * in run order.
     */
    final LinkedHashMap<String, ConsentHandlerCompletion> completions = new LinkedHashMap<>();
    /**
     * Non-null while the form is up, which keeps a second form from opening.
     */
    AlertDialog dialog = null;
    boolean paidVersion = false;
    boolean usIsMinor = false;
    boolean designedForFamily = false;

    SharedPreferences preferences(){
        return Config.getActivity().getSharedPreferences("myPref", Context.MODE_PRIVATE);
    }

    int getConsentStatus(){
        return preferences().getInt("consent_status", 2);
    }

    /**
     * A newer completion under the same tag replaces the kept one. With a known status, or in the
     * paid version, every kept completion runs at once; otherwise the form shows once.
     */
    public void updateConsent(ConsentHandlerCompletion completion, String tag){
        completions.put(tag, completion);
        if(getConsentStatus() != 2 || paidVersion){
            complete();
        } else if(dialog == null){
            showForm();
        }
    }

    void showForm(){
        // The dialog is not cancelable, so it closes only through a button, and answer always
        // runs.
        dialog = new AlertDialog.Builder(Config.getActivity())
                .setMessage("Show personalized ads?")
                .setCancelable(false)
                .setPositiveButton("Accept", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        answer(0, onAccepted);
                    }
                })
                .setNegativeButton("Decline", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        answer(1, null);
                    }
                })
                .create();
        dialog.show();
        run(onShown);
    }

    void answer(int status, Runnable callback){
        // The status is stored before complete so getConsentStatus returns the new answer. Accept
        // passes onAccepted and Decline passes no hook; onClosed follows either one.
        preferences().edit().putInt("consent_status", status).commit();
        dialog = null;
        run(callback);
        run(onClosed);
        complete();
    }

    void complete(){
        int status = getConsentStatus();
        // The copy is taken and the map cleared before the loop, so a completion that calls
        // updateConsent again is kept for the next run rather than lost.
        ArrayList<ConsentHandlerCompletion> kept = new ArrayList<>(completions.values());
        completions.clear();
        for(ConsentHandlerCompletion completion : kept){
            completion.onGettingConsentStatus(status, usIsMinor, designedForFamily);
        }
    }

    static void run(Runnable runnable){
        if(runnable != null){
            runnable.run();
        }
    }

    public void reset(){
        // Forgets the answer but shows nothing; the next updateConsent opens the form.
        preferences().edit().remove("consent_status").commit();
        run(onRevoked);
    }

    public void setAge(int age){
        // Ages 0 to 12 count as minor, so 12 gives true, while 13 or a negative age gives false;
        // any call sets the family flag.
        usIsMinor = age >= 0 && age < 13;
        designedForFamily = true;
    }

    public void setPaidVersion(){
        paidVersion = true;
    }

    public void onDestroy(){
        if(dialog != null){
            dialog.dismiss();
            dialog = null;
        }
        // Completions still waiting are dropped and never run.
        completions.clear();
    }
}
