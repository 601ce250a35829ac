package runnables;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.ui.splash.SplashActivity;

/**
 * Tipo 2: ya medida la pantalla de bienvenida, la cabecera baja desde el centro hasta su sitio;
 * al acabar se muestra el contenido y se pide el arranque al servidor (petición 1).
 */
public final class ViewPostRunnable implements Runnable, Animation.AnimationListener {
    public final int type;
    public final SplashActivity activity;
    public final View rootView;

    public ViewPostRunnable(int type, SplashActivity activity, View rootView) {
        this.type = type;
        this.activity = activity;
        this.rootView = rootView;
    }

    @Override
    public void run() {
        View header = activity.findViewById(R.id.splash_header_linearlayout);
        // Desplazamiento desde el centro de la pantalla hasta la posición final de la cabecera
        int animY = rootView.getHeight() / 2 - header.getHeight() / 2;
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animationSet.setDuration(1200);
        animationSet.addAnimation(new TranslateAnimation(0, 0, animY, 0));
        animationSet.setStartOffset(2000);
        animationSet.setFillAfter(true);
        animationSet.setAnimationListener(this);
        header.startAnimation(animationSet);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // La cabecera ya está en su sitio: sin la animación no se vuelve a dibujar desde el centro.
        // Sin oyente, clearAnimation no vuelve a avisar del final y la petición 1 sale una vez
        animation.setAnimationListener(null);
        activity.findViewById(R.id.splash_header_linearlayout).clearAnimation();
        activity.viewAnimator.setVisibility(View.VISIBLE);
        activity.requestServerData();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
