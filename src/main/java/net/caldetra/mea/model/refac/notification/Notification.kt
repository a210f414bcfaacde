/*
 * One notification row; read mirrors the table's 0 or 1 flag.
 */
package net.caldetra.mea.model.refac.notification

class Notification(val id: Long, val type: String, val title: String, val text: String, val date: Long, val read: Boolean)
