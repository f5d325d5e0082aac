package com.dorrobex.moduleSuperView.view;

/**
 * Callback for a chosen action, giving its type and the data it carries.
 */
public interface ActionSelectListener {
    /**
     * @param type 类型
     * @param data 携带数据
     */
    void onClick(String type, String data);
}
