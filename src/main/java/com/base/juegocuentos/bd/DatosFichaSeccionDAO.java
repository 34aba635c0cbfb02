package com.base.juegocuentos.bd;

import android.content.Context;

import com.base.juegocuentos.persistence.PaqueteMapa;
import com.base.juegocuentos.persistence.Seccion;
import com.base.juegocuentos.persistence.Tema;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins sections with their topics (and tests) for the cards of the map and the package list.
 * The final exam topic (tipoJuego 100) has its own card, so it is left out here, and so are the
 * sections left without topics.
 */
public class DatosFichaSeccionDAO {

    private static final int TIPO_JUEGO_EXAMEN = 100;

    private SeccionDAO seccionDAO;
    private TemaDAO temaDAO;

    public DatosFichaSeccionDAO(Context context) {
        seccionDAO = new SeccionDAO(context);
        temaDAO = new TemaDAO(context, null);
    }

    public List<Seccion> getSecciones() {
        return conTemas(seccionDAO.getListSecciones());
    }

    /**
     * Fills every package with its sections (those whose idBloque is the package's id).
     */
    public List<PaqueteMapa> getSecciones(List<PaqueteMapa> paqueteMapas) {
        for (PaqueteMapa paqueteMapa : paqueteMapas) {
            // Each package is filled with the same filtering as getSecciones().
            paqueteMapa.setSecciones(conTemas(seccionDAO.getListSeccionesPorBloque(paqueteMapa.getIdPaquete())));
        }
        return paqueteMapas;
    }

    private List<Seccion> conTemas(List<Seccion> secciones) {
        List<Seccion> resultado = new ArrayList<>();
        for (Seccion seccion : secciones) {
            // The topics are added to the Seccion objects passed in, so running this twice on the
            // same objects adds every topic twice.
            for (Tema tema : temaDAO.getTemasPorSeccion(seccion.getIdSeccion())) {
                if (tema.getTipoJuego() != TIPO_JUEGO_EXAMEN) {
                    seccion.addTema(tema);
                }
            }
            // A section whose only topics are the final exam is dropped as well.
            if (!seccion.getTemas().isEmpty()) {
                resultado.add(seccion);
            }
        }
        return resultado;
    }

    /**
     * The section with the most tests, or an empty section for an empty list.
     */
    public Seccion getSeccionConMasTest(List<Seccion> secciones) {
        Seccion resultado = new Seccion();
        for (Seccion seccion : secciones) {
            // The comparison is strict, so ties keep the earlier section. If every section has 0
            // tests, the new empty Seccion is returned.
            if (seccion.getNumeroTests() > resultado.getNumeroTests()) {
                resultado = seccion;
            }
        }
        return resultado;
    }

    /**
     * The section with the most topics, or an empty section for an empty list.
     */
    public Seccion getSeccionConMasTemas(List<Seccion> secciones) {
        Seccion resultado = new Seccion();
        for (Seccion seccion : secciones) {
            // The comparison is strict, so ties keep the earlier section. If every section has no
            // topics, the new empty Seccion is returned.
            if (seccion.getTemas().size() > resultado.getTemas().size()) {
                resultado = seccion;
            }
        }
        return resultado;
    }
}
