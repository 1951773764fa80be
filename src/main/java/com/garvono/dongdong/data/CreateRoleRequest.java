/*
 * Adds nothing to BaseRequest; only the shared device, user and role fields are carried.
 */
package com.garvono.dongdong.data;

public class CreateRoleRequest extends BaseRequest {
}
