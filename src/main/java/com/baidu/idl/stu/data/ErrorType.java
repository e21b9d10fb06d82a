/*
 * Names matched against VolleyError subclass simple names to choose error codes.
 */
package com.baidu.idl.stu.data;

/** 用以构造错误码的错误类型枚举 */
enum ErrorType {
	VolleyError, AuthFailureError, NetworkError, NoConnectionError, ParseError,
	ServerError, TimeoutError, ResponseContentError
}
