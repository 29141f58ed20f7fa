/*
 * Lists the one error kind the consent callbacks can report.
 */
package net.norrorel.sdk.common

enum class CmpError { ConsentDataError }
