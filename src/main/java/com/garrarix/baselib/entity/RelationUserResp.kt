/*
 * Pairs a switchText string with a mutable list of RelationUser records.
 */
package com.garrarix.baselib.entity

import java.util.ArrayList

class RelationUserResp(
    val switchText: String,
    val users: ArrayList<RelationUser>
)
