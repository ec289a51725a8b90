package app.dao

interface DaoMarker {

}
