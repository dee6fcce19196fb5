/*
 * Each watcher passed to addTextChangedListener is recorded in mWatchers as well as registered
 * with the EditText. clearTextChangedListeners removes every recorded watcher and then empties the
 * list.
 */
package com.dradavia.yj.widget.BaseEditText;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 记住加上的 TextWatcher，复用的列表行可以一次全部去掉
 */
public class BaseEditText extends EditText {

    private List<TextWatcher> mWatchers;

    public BaseEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        // 父类构造时也可能调用，所以这里才创建列表
        if (mWatchers == null) {
            mWatchers = new ArrayList<>();
        }
        mWatchers.add(watcher);
        super.addTextChangedListener(watcher);
    }

    public void clearTextChangedListeners() {
        if (mWatchers != null) {
            for (TextWatcher watcher : mWatchers) {
                // removeTextChangedListener is not overridden, so this loop does not change
                // mWatchers. The list is emptied once afterwards, which avoids changing it during
                // iteration.
                removeTextChangedListener(watcher);
            }
            mWatchers.clear();
        }
    }
}
