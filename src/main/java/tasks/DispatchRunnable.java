package tasks;

import android.view.View;

import app.ui.dialog.CongratsDialog;

// Paso de los 3 s del dialogo de victoria: no hace nada.
public final class DispatchRunnable implements Runnable {

    public DispatchRunnable(int kind, CongratsDialog dialog, View view) {
    }

    @Override
    public void run() {
    }
}
