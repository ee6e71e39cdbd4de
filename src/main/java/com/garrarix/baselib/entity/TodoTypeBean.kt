package com.garrarix.baselib.entity

data class TodoTypeBean(
    val task_type_text:String,
    val num:String,
    val task_type:Int
) : BaseTodoBean() {
    /**
     * Type 2 marks a task-type row among BaseTodoBean items.
     */
    override fun getType(): Int  = 2
}
