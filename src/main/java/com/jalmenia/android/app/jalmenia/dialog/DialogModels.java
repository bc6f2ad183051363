package com.jalmenia.android.app.jalmenia.dialog;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * 对话框相关模型
 */
public class DialogModels {

    /**
     * 菜单项模型
     * @property [name] 菜单项名称
     * @property  [textColor]  文字颜色
     * @property  [textSize]  名称字号
     * @property  [clickBlock]  点击事件处理
     */
    public static final class MenuItem {
        private final String name;
        private final Integer textColor;
        private final float textSize;
        private final Function0<Boolean> clickBlock;

        public final Function0<Boolean> getClickBlock() {
            return this.clickBlock;
        }

        public final Integer getTextColor() {
            return this.textColor;
        }

        public final String getName() {
            return this.name;
        }

        public final float getTextSize() {
            return this.textSize;
        }

        public MenuItem(String name, Integer textColor, float textSize, Function0<Boolean> clickBlock) {
            // name and clickBlock throw if null. textColor may be null, and textSize is taken as given.
            Intrinsics.checkParameterIsNotNull(name, "name");
            Intrinsics.checkParameterIsNotNull(clickBlock, "clickBlock");
            this.name = name;
            this.textColor = textColor;
            this.textSize = textSize;
            this.clickBlock = clickBlock;
        }
    }
}
