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
     * @property  [icon]  图标
     * @property  [textSize]  名称字号
     * @property  [clickBlock]  点击事件处理
     */
    public static final class MenuItem {
        private final String name;
        private final Integer icon;
        private final float textSize;
        private final Function0<Boolean> clickBlock;

        public final Function0<Boolean> getClickBlock() {
            return this.clickBlock;
        }

        public final Integer getIcon() {
            return this.icon;
        }

        public final String getName() {
            return this.name;
        }

        public final float getTextSize() {
            return this.textSize;
        }

        public MenuItem(String name, Integer icon, float textSize, Function0<Boolean> clickBlock) {
            // name and clickBlock throw if null. icon may be null, and textSize is taken as given.
            Intrinsics.checkParameterIsNotNull(name, "name");
            Intrinsics.checkParameterIsNotNull(clickBlock, "clickBlock");
            this.name = name;
            this.icon = icon;
            this.textSize = textSize;
            this.clickBlock = clickBlock;
        }
    }
}
