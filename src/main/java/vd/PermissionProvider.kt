package vd

import wd.PermissionRequester
import wd.PermissionTask

class PermissionProvider(val requester: PermissionRequester, val task: PermissionTask) { companion object { var instance: PermissionProvider? = null } }
