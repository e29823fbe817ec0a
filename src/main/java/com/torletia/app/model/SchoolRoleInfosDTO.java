package com.torletia.app.model;

/**
 * One entry of ResultDTOX.schoolRoleInfos. Nothing reads its keys, so none are mapped.
 */
public class SchoolRoleInfosDTO {
}
