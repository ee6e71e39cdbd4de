/*
 * Read-only merchant record: id, name, contract end date text and schema URL.
 */
package com.garrarix.baselib.entity

class RenewalEntity(
    val merchant_id: String,
    val contract_end_date_text: String,
    val merchant_name: String,
    val schema_url: String
) : BaseRsp()
