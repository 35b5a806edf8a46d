/*
 * Subclass of FileProvider with no overrides, so it behaves exactly like FileProvider.
 */
package com.chinaums.basic.uiDemo;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
