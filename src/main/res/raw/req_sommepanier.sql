-- req_sommepanier: the basket total, the sum of each line's unit amount times its quantity
SELECT
	SUM(Panier.Montant * Panier.quantite) AS totalmontant
FROM
	Panier
