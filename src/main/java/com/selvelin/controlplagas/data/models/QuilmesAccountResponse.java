package com.selvelin.controlplagas.data.models;

/**
 * Answer of the employee account service; codigo "0" means the account is valid.
 */
public class QuilmesAccountResponse {

    public String codigo;
    public String descripcion;

    public QuilmesAccountResponse() {
    }
}
