/*
 * Holds a name and a team as an immutable value with data-class equality.
 */
package com.syvinia.view

data class TeamSearchBean(val name:String,val team:String)
