/*
 * Constants are named exactly like error classes, so valueOf matches them.
 */
package com.baidu.idl.stu.network;

enum ErrorType {
    VolleyError, AuthFailureError, NetworkError, NoConnectionError, ParseError, ServerError, TimeoutError, ResponseContentError
}
