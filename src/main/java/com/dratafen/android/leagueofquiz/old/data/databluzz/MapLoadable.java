package com.dratafen.android.leagueofquiz.old.data.databluzz;

import app.util2.JsonObject;

/**
 * Implementations here read numeric entries as Double and truncate them to int.
 */
public interface MapLoadable {
    /**
     * Carga los datos del objeto desde un mapa.
     *
     * @param map Datos de la instancia.
     */
    void loadFromMap(JsonObject<String, Object> map);
}
