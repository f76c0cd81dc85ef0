package com.beldelin.platform.android;

import android.content.Context;
import android.content.DialogInterface;

final class BeldelinClosure6 implements DialogInterface.OnClickListener
{
    private final Context context;
    private final String purchaseInfo;
    private final int type;

    BeldelinClosure6(Context paramContext,String paramString,int paramInt)
    {
        this.context = paramContext;
        this.purchaseInfo = paramString;
        this.type = paramInt;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        Beldelin.access$1600(this.context, this.purchaseInfo, this.type);
        paramDialogInterface.cancel();
        Beldelin.purchaseClose("jpUserSelectAge");
    }
}
