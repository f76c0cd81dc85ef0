package com.beldelin.platform.android;

final class BeldelinLoginListenerAdapter implements Beldelin.RegistListener
{
    private final Beldelin.LoginListener loginListener;

    BeldelinLoginListenerAdapter(Beldelin.LoginListener loginListener)
    {
        this.loginListener = loginListener;
    }

    @Override
    public final void onComplete(int code, String msg, BeldelinEntity entity)
    {
        this.loginListener.onComplete(code, msg, entity);
    }
}
