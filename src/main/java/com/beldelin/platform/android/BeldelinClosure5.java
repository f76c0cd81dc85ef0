package com.beldelin.platform.android;

import android.content.Context;
import android.content.DialogInterface;

final class BeldelinClosure5 implements DialogInterface.OnClickListener
{
    private final Context context;
    private final String purchaseInfo;
    private final int type;

    BeldelinClosure5(Context paramContext,int paramInt,String paramString)
    {
        this.context = paramContext;
        this.type = paramInt;
        this.purchaseInfo = paramString;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        this.context.getSharedPreferences("BELDELIN_USER_AGE", 0).edit().putInt(Beldelin.getUserId(), 21).commit();
        paramDialogInterface.cancel();
        if (this.type == 0)
        {
            Beldelin.googlePlayPurchaseV3(this.context, this.purchaseInfo);
            return;
        }
        if (this.type == 1)
        {
            Beldelin.amazonPurchase(this.context, this.purchaseInfo);
            return;
        }
    }
}
