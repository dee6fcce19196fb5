package com.hyphenate.easeui.utils;

import com.hyphenate.chat.EMMessage;

/**
 * Stand-in for the chat UI kit's helpers: a big-expression message is a text message carrying the
 * expression's name and id as attributes.
 */
public class EaseCommonUtils {

    public static EMMessage createExpressionMessage(String toChatUsername, String expressionName, String identityCode) {
        EMMessage message = EMMessage.createTxtSendMessage(expressionName, toChatUsername);
        if (identityCode != null) {
            message.setAttribute("em_expression_id", identityCode);
        }
        message.setAttribute("em_is_big_expression", true);
        return message;
    }
}
