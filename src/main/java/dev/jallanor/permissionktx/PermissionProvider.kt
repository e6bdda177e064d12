/*
 * Pairs a requester with its task behind a shared mutable instance.
 */
package dev.jallanor.permissionktx

class PermissionProvider(val requester: PermissionRequester, val task: PermissionTask) { companion object { var instance: PermissionProvider? = null } }
