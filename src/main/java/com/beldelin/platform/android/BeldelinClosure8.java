package com.beldelin.platform.android;

import android.content.Context;
import android.content.DialogInterface;

final class BeldelinClosure8 implements DialogInterface.OnClickListener
{
    private final Context context;

    BeldelinClosure8(Context paramContext)
    {
        this.context = paramContext;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        BeldelinToastUtil.showMessage(this.context, "未成年者のゲームポイント購入は保護者の同意が必要になります。");
        paramDialogInterface.cancel();
        Beldelin.purchaseClose("jpUserParentAgree");
    }
}
