SELECT
	Panier.IDNatureRecette AS IDNatureRecette,
	Panier.Montant AS Montant,
	Panier.quantite AS quantite,
	Panier.NomNatureRecette AS produit_libelle,
	Panier.nomPostComptable AS designationPoste
FROM
	Panier

