/*
 * Decides whether a view holds sensitive input. A TextView counts as sensitive if its input type
 * is password, person name, postal address, phone or email, if it uses a password transformation,
 * if its text matches an email pattern, or if its text passes a Luhn check. Each check runs inside
 * guarded, which skips the check when CrashLogger reports its owner disabled and turns any
 * throwable into a logged null. A skipped or failing check therefore counts as not sensitive, and
 * the checks after it still run.
 */
package app.validation

import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.util.Patterns
import android.view.View
import android.widget.TextView
import app.util.ViewText
import crash.CrashLogger

class InputValidator {

    companion object {
        /**
         * A shared instance that also serves as the owner passed to the inner guarded calls.
         */
        @JvmField
        val instance: InputValidator = InputValidator()

        /**
         * Because guarded is inline, a plain return inside the block leaves the calling function
         * itself, which the early return-true lines rely on.
         */
        private inline fun <T> guarded(owner: Any, block: () -> T): T? {
            if (CrashLogger.isDisabled(owner)) return null
            return try {
                block()
            } catch (t: Throwable) {
                CrashLogger.logException(owner, t)
                null
            }
        }

        @JvmStatic
        fun isSensitiveInput(view: View): Boolean {
            // The outer guard uses the class as owner and the inner ones use the instance, so each
            // is checked for being disabled separately.
            return guarded(InputValidator::class.java) {
                if (view is TextView) {
                    // Masking keeps only the class and variation, so a text password field with
                    // extra flags, such as no-suggestions, still matches.
                    if (guarded(instance) {
                            (view.inputType and (InputType.TYPE_MASK_CLASS or InputType.TYPE_MASK_VARIATION)) ==
                                (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD) ||
                                view.transformationMethod is PasswordTransformationMethod
                        } == true) return true
                    if (instance.isCreditCardNumber(view)) return true
                    if (guarded(instance) {
                            (view.inputType and (InputType.TYPE_MASK_CLASS or InputType.TYPE_MASK_VARIATION)) ==
                                (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PERSON_NAME)
                        } == true) return true
                    if (guarded(instance) {
                            (view.inputType and (InputType.TYPE_MASK_CLASS or InputType.TYPE_MASK_VARIATION)) ==
                                (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS)
                        } == true) return true
                    // The whole inputType is compared without a mask, so only a bare phone class
                    // matches.
                    if (guarded(instance) { view.inputType == InputType.TYPE_CLASS_PHONE } == true) return true
                    if (guarded(instance) {
                            (view.inputType and (InputType.TYPE_MASK_CLASS or InputType.TYPE_MASK_VARIATION)) ==
                                (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) || run {
                                val text = ViewText.getText(view)
                                !text.isNullOrEmpty() && Patterns.EMAIL_ADDRESS.matcher(text).matches()
                            }
                        } == true) return true
                    false
                } else false
            } ?: false
        }
    }

    fun isCreditCardNumber(view: TextView): Boolean {
        return guarded(this) {
            // Whitespace is removed first, so a grouped number such as "4111 1111 1111 1111" is
            // checked as 16 digits; any other non-digit rejects it.
            val number = ViewText.getText(view).replace("\\s".toRegex(), "")
            if (number.length < 12 || number.length > 19) return@guarded false
            var sum = 0
            var alternate = false
            for (i in number.length - 1 downTo 0) {
                val c = number[i]
                if (!Character.isDigit(c)) return@guarded false
                var n = c.digitToInt()
                if (alternate) {
                    n *= 2
                    // Every second digit from the right is doubled. A result above 9 keeps the sum
                    // of its digits: 7 becomes 14, then 14 % 10 + 1 = 5.
                    if (n > 9) n = n % 10 + 1
                }
                sum += n
                alternate = !alternate
            }
            sum % 10 == 0
        } ?: false
    }
}
