// Stand-in for AppUpdater's Display: the update prompt is shown as a dialog.
package com.github.javiersantos.appupdater.enums;

public enum Display { DIALOG }
