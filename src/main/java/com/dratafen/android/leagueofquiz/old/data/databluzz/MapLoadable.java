package com.dratafen.android.leagueofquiz.old.data.databluzz;

import com.google.gson.internal.LinkedTreeMap;

/**
 * Implementations here read numeric entries as Double and truncate them to int.
 */
public interface MapLoadable {
    /**
     * Carga los datos del objeto desde un mapa.
     *
     * @param map Datos de la instancia.
     */
    void loadFromMap(LinkedTreeMap<String, Object> map);
}
