/*
 * Serializable so it can travel in an Intent extra; equality is by identity.
 */
package com.app.shared.model

import java.io.Serializable

class TutorialItem(
    @JvmField val id: String,
    @JvmField val title: String,
    @JvmField val category: String,
    @JvmField val description: String
) : Serializable
