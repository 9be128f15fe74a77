/*
 * Assigns each call the label "a" or "b" from two target quotas and two running counts, then saves
 * the counts and shifted quotas through PFPE_PreferenceManager, whose preferences must already be
 * set up.
 */
package com.lorvanix.callcounterdemo;

import android.content.Context;

public class PFPE_ParamCounter {
    static Context aContext;
    static int loop;

    public PFPE_ParamCounter(Context context) {

        aContext=context;

    }

    // Returns "a" or "b" while filling the two counters in turn; once both are full the split shifts by step.
    public static String counterCal(int fixp1, int fixp2, int varp1, int varp2, int fixV, int step, boolean reset) {

        String s = "a";
        boolean swap;
        int temp;

        // A non-zero fixV swaps both the targets and which label each counter returns.
        if(fixV==0){
            swap=false;
        }else{
            swap=true;
            temp = varp1;
            varp1 = varp2;
            varp2 = temp;
        }

        // A round ends when the counts reach the stored fixed totals.
        int fvCntr = PFPE_PreferenceManager.getFixParam1() + PFPE_PreferenceManager.getFixParam2() ;

        if(fixp1 < varp1){
            if(swap){
                s="b";
            }else{
                s="a";
            }
            fixp1++;
            PFPE_PreferenceManager.setVarV1(fixp1);
        }else  if(fixp2 < varp2){
            if(swap){
                s="a";
            }else{
                s="b";
            }
            fixp2++;
            PFPE_PreferenceManager.setVarV2(fixp2);
        }

        // Example: fixed totals 2+3, targets 2 and 3, fixV 0, step 1, reset true, counts from
        // zero: calls return a, a, b, b, b, then the targets become 1 and 4 and the counts reset.
        if((fixp1 + fixp2) == fvCntr){

            if(reset) {
                varp1 = varp1 - step;
                varp2 = varp2 + step;

                // A shift that drives varp1 below zero is undone, and the stored reset flag is
                // cleared.
                if (varp1 < 0){
                    PFPE_PreferenceManager.setVReset(false);
                    varp1 = varp1 + step;
                    varp2 = varp2 - step;
                }

            }else{
                PFPE_PreferenceManager.setVarParam1(varp1);
                PFPE_PreferenceManager.setVarParam2(varp2);

                PFPE_PreferenceManager.setVarV1(0);
                PFPE_PreferenceManager.setVarV2(0);

            }

            PFPE_PreferenceManager.setVarParam1(varp1);
            PFPE_PreferenceManager.setVarParam2(varp2);

            PFPE_PreferenceManager.setVarV1(0);
            PFPE_PreferenceManager.setVarV2(0);


        }

        return s;
    }
}
