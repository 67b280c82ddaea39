package com.solvalio.android.util;

/**
 * KeyStoreUtil under the name its callers use.
 */
public class KeyStoreLoader extends KeyStoreUtil {
}
