package com.beldelin.platform.android;

final class BeldelinClosure18x1 implements Beldelin.RegistListener
{
    private final Beldelin.LoginListener loginListener;

    BeldelinClosure18x1(Beldelin.LoginListener paramLoginListener)
    {
        this.loginListener = paramLoginListener;
    }

    @Override
    public final void onComplete(int paramInt, String paramString, BeldelinEntity paramBeldelinEntity)
    {
        this.loginListener.onComplete(paramInt, paramString, paramBeldelinEntity);
    }
}
