package com.drasaren.pickupai

import android.content.res.Resources
import android.util.TypedValue
import com.revenuecat.purchases.PackageType
import java.util.UUID
import kotlin.random.Random

object Utils {
    /**
     * Scales by the density in resources, e.g. 16dp at density 2.0 gives 32f pixels.
     */
    fun dpToPx(resources: Resources, dp: Float) = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)

    /**
     * R.array.billing_periods must hold at least seven entries ordered weekly, monthly, two-month,
     * three-month, six-month, annual, lifetime.
     */
    fun parseBillingPeriod(resources: Resources, type: PackageType): String {
        val billingPeriods = resources.getStringArray(R.array.billing_periods)
        return when (type) {
            PackageType.UNKNOWN, PackageType.CUSTOM -> ""
            PackageType.LIFETIME -> billingPeriods[6]
            PackageType.ANNUAL -> billingPeriods[5]
            PackageType.SIX_MONTH -> billingPeriods[4]
            PackageType.THREE_MONTH -> billingPeriods[3]
            PackageType.TWO_MONTH -> billingPeriods[2]
            PackageType.MONTHLY -> billingPeriods[1]
            PackageType.WEEKLY -> billingPeriods[0]
        }
    }

    fun generateId() : String {
        return UUID.randomUUID().toString()
    }

    /**
     * Generates a random gibberish word of the specified character length, alternating consonants and vowels.
     *
     * @param length The length of the gibberish word to generate.
     * @return A string representing the gibberish word.
     */
    private fun generateRandomGibberishWord(length: Int): String {
        val consonants = "bcdfghjklmnpqrstvwxyz"
        val vowels = "aeiou"

        val sb = StringBuilder()
        for (i in 0 until length) {
            // Even positions take a consonant and odd ones a vowel, so length 4 gives a
            // consonant-vowel-consonant-vowel word.
            sb.append(if (i % 2 == 0) consonants.random() else vowels.random())
        }
        return sb.toString()
    }

    /**
     * Generates a random sentence made of gibberish words.
     *
     * @return A capitalized sentence with random gibberish words.
     */
    private fun generateRandomSentence(): String {
        // The upper bounds are exclusive: 10 to 29 words, each 3 to 7 letters long.
        val wordCount = Random.nextInt(10, 30)
        val words = List(wordCount) {
            generateRandomGibberishWord(Random.nextInt(3, 8))
        }
        // Only the first letter is uppercased, and the period goes after the last word.
        return (words.joinToString(" ") + ".").replaceFirstChar { it.uppercaseChar() }
    }

}
